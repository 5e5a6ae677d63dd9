/*
 * Adds nothing to EntityV2. Because equality uses getClass, it never equals another entity kind.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import java.io.Serializable;

public class EntityTypeV2 extends EntityV2 implements Serializable {

}
