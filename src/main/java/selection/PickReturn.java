package selection;

import android.content.Intent;

import com.quanevan.tyty.common.tools.IntentUtils;

/**
 * The caller's part of a picker that carries the pick back as it is: the creator's parameter,
 * holding the pick, is written into the picker's result (read back with IntentUtils.getObject).
 */
public class PickReturn<P> {
    private final P parameter;

    public PickReturn(P parameter) {
        this.parameter = parameter;
    }

    public void applyTo(Intent intent) {
        IntentUtils.putObject(intent, parameter);
    }
}
