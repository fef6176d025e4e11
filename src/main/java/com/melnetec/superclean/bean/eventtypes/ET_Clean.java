package com.melnetec.superclean.bean.eventtypes;

/**
 * Posted on EventBus when a clean is done or a card's timer is due; taskId names the card.
 */
public class ET_Clean {

    public int taskId;

    public ET_Clean(int taskId) {
        this.taskId = taskId;
    }
}
