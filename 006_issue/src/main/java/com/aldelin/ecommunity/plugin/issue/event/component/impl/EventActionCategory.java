package com.aldelin.ecommunity.plugin.issue.event.component.impl;

import java.io.Serializable;

public class EventActionCategory implements Serializable {
    /**
     * Categories compare by name only, so a new instance built with the same name equals these
     * constants.
     */
    public static EventActionCategory ToDo = new EventActionCategory("我的待办");
    public static EventActionCategory Done = new EventActionCategory("我的已办");
    public static EventActionCategory Closed = new EventActionCategory("我的已办结");

    public static EventActionCategory Jurisdictions_ToDo = new EventActionCategory("下辖待办");
    public static EventActionCategory Jurisdictions_Done = new EventActionCategory("下辖已办");

    public static EventActionCategory TimeLimitToDo = new EventActionCategory("限时办结");

    public static EventActionCategory MyReviews = new EventActionCategory("我的点评");


    public String name;

    public EventActionCategory(String name) {
        this.name = name;
    }

    /**
     * hashCode is derived from the name, so two equal categories land in the same hash
     * bucket and can be used as HashMap or HashSet keys.
     */
    @Override
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof EventActionCategory) && name.equals(((EventActionCategory) o).name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
