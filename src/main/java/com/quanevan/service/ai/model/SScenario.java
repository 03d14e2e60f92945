package com.quanevan.service.ai.model;

import com.quanevan.service.common.model.eCenarioFileType;

import java.util.List;

/** A dialogue scenario: its title and its lines in order. */
public class SScenario {
    public String id;
    public String title;
    public List<SContents> contents;

    /**
     * One line: the role that speaks it (none for a change of scene), its words, their translation,
     * and its files.
     */
    public static class SContents {
        private String role;
        private String language;
        private String translate;
        private List<ContentResourcesList> scenarioContentResourcesList;

        public String getRole() {
            return role;
        }

        public String getLanguage() {
            return language;
        }

        public String getTranslate() {
            return translate;
        }

        public List<ContentResourcesList> getScenarioContentResourcesList() {
            return scenarioContentResourcesList;
        }
    }

    /** A file of a line: its kind and address. */
    public static class ContentResourcesList {
        private eCenarioFileType scenarioFileType;
        private String url;

        public eCenarioFileType getScenarioFileType() {
            return scenarioFileType;
        }

        public String getUrl() {
            return url;
        }
    }
}
