/*
 * The programme list answer of ApiClient.getPrograms for one channel id, in the server's order.
 */
package com.syvavan.tv.model.bean;

import java.util.List;

public class ProgramInfo extends BaseData {
    private List<ProgramBean> program;

    public List<ProgramBean> getProgram() {
        return program;
    }

    public void setProgram(List<ProgramBean> program) {
        this.program = program;
    }

    /**
     * text is the programme's name, time its start in milliseconds.
     */
    public static class ProgramBean {
        private String text;
        /**
         * time is a string of milliseconds, so it must be parsed to a long before
         * DateUtils.formatDate can format it.
         */
        private String time;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
