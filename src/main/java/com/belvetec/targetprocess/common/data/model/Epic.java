/*
 * Epic record with an initial estimate. createNoEpic builds a placeholder epic with id
 * NO_ENTITY_ID whose name comes from the no_epic string resource.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

public class Epic extends Assignable {

    @Key("InitialEstimate")
    public float initialEstimate;

    public static Epic createNoEpic() {
        Epic epic = new Epic();
        epic.name = App.getAppResources().getString(R.string.no_epic);
        epic.id = Entity.NO_ENTITY_ID;

        return epic;
    }
}
