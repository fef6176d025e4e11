/*
 * Data holder for the ad config, of which only the per-slot rotation settings are shown.
 */
package com.melnetec.superclean.bean.ad;

public class BN_AdConfig {

    public static class ParamsBean {

        /** One slot's rotation: totals and show counts of slot ads (plaque) and full-screen ads. */
        public static class F2Bean {
            /**
             * Every value is kept as a string, counts included, so callers must parse them before
             * doing any arithmetic.
             */
            private String plaque;
            private String full_screen;
            private String plaque_show;
            private String full_screen_show;

            public String getPlaque() {
                return plaque;
            }

            public String getFull_screen() {
                return full_screen;
            }

            public String getPlaque_show() {
                return plaque_show;
            }

            public String getFull_screen_show() {
                return full_screen_show;
            }
        }
    }
}
