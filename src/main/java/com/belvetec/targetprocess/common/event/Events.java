/*
 * Groups event classes; ReloadRequestEvent has no fields, so its type alone identifies it.
 */
package com.belvetec.targetprocess.common.event;

public class Events {

    public static class ReloadRequestEvent {

    }

}
