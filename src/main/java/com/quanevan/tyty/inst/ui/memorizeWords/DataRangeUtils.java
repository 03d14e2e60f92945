package com.quanevan.tyty.inst.ui.memorizeWords;

import com.quanevan.service.user.model.DataStartAndEnd;

/** The range of a word list that a training takes: all of its words, by the number the list shows. */
public class DataRangeUtils {
    private final DataStartAndEnd dataStartAndEnd;

    public DataRangeUtils(String number) {
        int count = number == null || !number.matches("\\d+") ? 0 : Integer.parseInt(number);
        dataStartAndEnd = new DataStartAndEnd(0, count);
    }

    public DataStartAndEnd getDataStartAndEnd() {
        return dataStartAndEnd;
    }
}
