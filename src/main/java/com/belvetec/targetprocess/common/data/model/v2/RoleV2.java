/*
 * Adds nothing to EntityV2. It is distinguished from other entities only by its class.
 */
package com.belvetec.targetprocess.common.data.model.v2;

public class RoleV2 extends EntityV2 {
}
