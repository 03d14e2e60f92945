package photoshow;

import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.eBVShowType;

/** The same as {@link PhotoShowArgs}, under the name some callers use. */
public class PhotoShowRequest extends PhotoShowArgs {
    public PhotoShowRequest(eBVShowType showType, BVPhotoshowParameter parameter) {
        super(showType, parameter);
    }
}
