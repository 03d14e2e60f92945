package com.quanevan.service.social.model;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/**
 * The user's word lists: the words collected and answered wrongly (the user's own lexicon), the
 * words of a study plan (learned today, due for review, under review, mastered, not learned yet),
 * and all the words of the plan's book.
 */
public enum eWordListType {
    lexiconCollect(R.string.description_word_collect),
    lexiconWrong(R.string.description_word_wrong),
    newlyLearned(R.string.description_word_learned),
    reviewing(R.string.description_word_reviewing),
    lexiconGrasp(R.string.description_word_mastered),
    notReviewed(R.string.description_word_not_reviewed),
    notLearned(R.string.description_word_not_learned),
    bookAllWord(R.string.description_word_book_all);

    private final int textRes;
    private String otherName;

    eWordListType(int textRes) {
        this.textRes = textRes;
    }

    /** The list's name; the book's list goes by the name of the book once it is given one. */
    public String getText() {
        return this == bookAllWord && otherName != null ? otherName : ResourceUtils.getString(textRes);
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    /** Whether the list named is the list of the words under review. */
    public static boolean isReviewingWords(String type) {
        return reviewing.name().equals(type);
    }
}
