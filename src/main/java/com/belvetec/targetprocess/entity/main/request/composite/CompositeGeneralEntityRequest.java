/*
 * Adds the entity context step to the composite load chain: after the base loadData, it runs an
 * EntityContextRequest for the same id and stores the result in response.context.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.EntityContextRequest;

public abstract class CompositeGeneralEntityRequest<RESULT extends GeneralEntityData<? extends General>>
    extends CompositeEntityRequest<RESULT> {

  CompositeGeneralEntityRequest(Context context, Class<RESULT> responseClass, long entityId,
      String entityName) {
    super(context, responseClass, entityId, entityName);
  }

  @Override @WorkerThread protected void loadData(RESULT response) throws Exception {
    super.loadData(response);
    // Skipped when the entity was not found, so a null entity leaves context null and later steps
    // that read the context find no process.
    if (response.entity != null) {
      response.context = createEntityContextRequest(entityId).loadDataFromNetworkWithRetry();
    }
  }

  private EntityContextRequest createEntityContextRequest(long entityId) {
    return new EntityContextRequest(entityId);
  }

}
