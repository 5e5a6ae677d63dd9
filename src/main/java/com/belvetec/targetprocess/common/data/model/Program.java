/*
 * Program entity with its projects. createNoProgram builds a placeholder with NO_ENTITY_ID and a
 * localized name.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

public class Program extends General {

    @Key("Projects")
    public PagingCollection<Project> projects;

    public static Program createNoProgram() {
        Program program = new Program();
        program.id = Entity.NO_ENTITY_ID;
        program.name = App.getAppResources().getString(R.string.no_program);

        return program;
    }
}
