package selection;

import android.content.Intent;

import com.quanevan.service.media.model.WordBook;
import com.quanevan.service.media.model.WordItem;

import java.util.HashMap;

import callback.FinishCallback;

/** Takes what the word pickers choose (a word book, then words of its gates) and hands back the result. */
public interface SelectResultCallback {
    void onWordBookSelected(WordBook wordBook, FinishCallback finishCallback);

    /** The chosen words, keyed by gate id. */
    void onWordsSelected(HashMap<String, WordItem> selectedMap, FinishCallback finishCallback);

    /** Puts the result into the intent the picker finishes with. */
    void putResult(Intent intent);
}
