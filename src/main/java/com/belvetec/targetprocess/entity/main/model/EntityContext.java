/*
 * Holds the processes and custom field templates mapped from JSON, and answers lookups by scanning
 * each process and its practices, matching practice names ignoring case.
 */
package com.belvetec.targetprocess.entity.main.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Practice;
import com.belvetec.targetprocess.common.data.model.Process;

import java.io.Serializable;

public class EntityContext implements Serializable {

    /**
     * Unit strings returned by the lookups below; UNIT_POINT is the effortPoints value that
     * selects points.
     */
    public static final String UNIT_H = "h";
    public static final String UNIT_PT = "pt";
    private static final String UNIT_POINT = "Point";


    @Key("Processes")
    public PagingCollection<Process> processes;

    /**
     * Starts as an empty collection, while processes starts null and every lookup checks for that.
     */
    @Key("CustomFields")
    public PagingCollection<CustomFieldTemplate> customFieldTemplates = new PagingCollection<>();

    /**
     * True when any practice of any process matches name ignoring case; false when processes or
     * practices are null or empty. name must be non-null, since equalsIgnoreCase is called on it.
     */
    public boolean hasPracticeEnabled(final String name) {
        if (processes != null && !processes.items.isEmpty()) {
            for (final Process process : processes.items) {
                if (process.practices != null && !process.practices.items.isEmpty()) {
                    for (final Practice practice : process.practices.items) {
                        if (name.equalsIgnoreCase(practice.name)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes the first process with this id; if its Planning practice has effortPoints "Point",
     * ignoring case, returns "pt", otherwise "h", null effortPoints included. Returns "" if
     * processes, the match, its practices or a Planning practice is missing.
     */
    public String getUnitsForProcess(final int processId) {
        Process process = null;
        if (processes == null) {
            return "";
        }
        for (final Process currentProcess : processes.items) {
            if (currentProcess.id == processId) {
                process = currentProcess;
                break;
            }
        }
        if (process == null || process.practices == null) {
            return "";
        }
        String units = "";
        for (final Practice practice : process.practices.items) {
            if ("Planning".equalsIgnoreCase(practice.name)) {
                units = UNIT_POINT.equalsIgnoreCase(practice.effortPoints) ? UNIT_PT : UNIT_H;
                break;
            }
        }
        return units;
    }

    /**
     * Same rules as getUnitsForProcess, but picks the first process flagged isDefault.
     */
    public String getUnitsForDefaultProcess() {
        Process process = null;
        if (processes == null) {
            return "";
        }
        for (final Process currentProcess : processes.items) {
            if (currentProcess.isDefault) {
                process = currentProcess;
                break;
            }
        }
        if (process == null || process.practices == null) {
            return "";
        }
        String units = "";
        for (final Practice practice : process.practices.items) {
            if ("Planning".equalsIgnoreCase(practice.name)) {
                units = UNIT_POINT.equalsIgnoreCase(practice.effortPoints) ? UNIT_PT : UNIT_H;
                break;
            }
        }
        return units;
    }
}
