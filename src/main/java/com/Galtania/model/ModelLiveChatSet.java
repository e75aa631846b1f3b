/*
 * Serializable settings reply whose SettingsDTO holds a livechat string, privacy and terms URLs,
 * and a list of AlgoliaDTO entries.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelLiveChatSet implements Serializable{

    public int result;
    public SettingsDTO settings;
    public String info;

    public static class SettingsDTO {

        public String livechat;
        public String privacyPolicyURL;
        public String termAndConditionsURL;
        public List<AlgoliaDTO> algolia;

        public static class AlgoliaDTO {

            public String placeholder;
            /**
             * Each AlgoliaDTO has a placeholder and its own list of SettingsDTOSon entries,
             * separate from the outer SettingsDTO.
             */
            public List<SettingsDTOSon> settings;

            public static class SettingsDTOSon {
                public String index;
                public String landingType;
                public boolean noResults;
                /**
                 * hits is an int and noResults a boolean, while attr is a list of strings.
                 */
                public int hits;
                public List<String> attr;
            }
        }
    }
}
