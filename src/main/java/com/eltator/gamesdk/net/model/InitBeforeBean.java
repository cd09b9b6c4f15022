/*
 * Parsed form of the pre-login data. AgreementTextHelper.getUrl walks data, userOnceDetail and
 * keyword, checking each for null, and takes the url of the first keyword whose name contains its
 * search word.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/** what the platform shows before login: the agreements, kept as JSON under "initbeforebean数据" */
public class InitBeforeBean {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private UserOnceDetailDTO userOnceDetail;

        public UserOnceDetailDTO getUserOnceDetail() {
            return userOnceDetail;
        }

        public static class UserOnceDetailDTO {
            private String content;
            /**
             * Kept in JSON order, which decides the match when two names contain the same word.
             */
            private List<Keyword> keyword;

            public String getContent() {
                return content;
            }

            public List<Keyword> getKeyword() {
                return keyword;
            }

            public static class Keyword {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
