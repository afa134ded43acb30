/*
 * Maps one streamed answer line once its "data: " prefix is removed. The tests read only the first
 * choice's text, which holds a small slice of the answer.
 */
package com.note.bean;

import java.util.List;

/**
 * One streamed line of a chat answer: data: {"choices":[{"text":"…"}]}
 */
public class LineBean {
    private List<ChoicesDTO> choices;

    public List<ChoicesDTO> getChoices() {
        return choices;
    }

    public void setChoices(List<ChoicesDTO> choices) {
        this.choices = choices;
    }

    /**
     * One entry of choices; its text is a short chunk of the answer, not the whole reply.
     */
    public static class ChoicesDTO {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
