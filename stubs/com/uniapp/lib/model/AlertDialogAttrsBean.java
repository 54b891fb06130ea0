/*
 * Stand-in for the shared util library com.uniapp.lib (not served): only the members this project
 * calls, doing their work on the Android host.
 */
package com.uniapp.lib.model;

import java.io.Serializable;

/** Dialog styling handed in by the caller: only its button style is read here. */
public class AlertDialogAttrsBean implements Serializable {
    private ButtonBean buttonBean;

    public ButtonBean getButtonBean() {
        return buttonBean;
    }

    public void setButtonBean(ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
    }

    public static class ButtonBean implements Serializable {
        private String btnColor;
        private int btnRoundCorner;

        public String getBtnColor() {
            return btnColor;
        }

        public void setBtnColor(String btnColor) {
            this.btnColor = btnColor;
        }

        public int getBtnRoundCorner() {
            return btnRoundCorner;
        }

        public void setBtnRoundCorner(int btnRoundCorner) {
            this.btnRoundCorner = btnRoundCorner;
        }
    }
}
