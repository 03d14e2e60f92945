/*
 * A dialog in the common dialog style that shows a book's details text, with a close button that
 * dismisses it.
 */
package bookdetail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/** Shows a book's details over the screen; the close button dismisses it. */
public class BookDetailDialog extends AppCompatDialog {
    private final String details;

    public BookDetailDialog(BaseActivity activity, String details) {
        super(activity, R.style.common_dialog_style);
        this.details = details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text view exists only once the layout is set here, so the details kept by the
        // constructor are shown now and not in the constructor.
        setContentView(R.layout.dialog_book_detail);
        ((TextView) findViewById(R.id.book_detail_text)).setText(details);
        findViewById(R.id.book_detail_close).setOnClickListener(v -> dismiss());
    }
}
