/*
 * Adds nothing to EntityV2. Equality based on getClass keeps it apart from other entity kinds.
 */
package com.belvetec.targetprocess.common.data.model.v2;

public class EntityStateV2 extends EntityV2 {
}
