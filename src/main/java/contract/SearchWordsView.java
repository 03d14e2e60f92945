package contract;

import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.service.media.model.Word;

import java.util.List;

/** The word search screen as its presenter shows results and history on it. */
public interface SearchWordsView extends IBaseView {
    void showSearchResult(List<Word> words);

    void showHistory(List<Word> words);
}
