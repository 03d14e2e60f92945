package photoshow;

import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.eBVShowType;

/** The same as {@link PhotoShowArgs}, under the name some callers use. */
public class PhotoShowOptions extends PhotoShowArgs {
    public PhotoShowOptions(eBVShowType showType, BVPhotoshowParameter parameter) {
        super(showType, parameter);
    }
}
