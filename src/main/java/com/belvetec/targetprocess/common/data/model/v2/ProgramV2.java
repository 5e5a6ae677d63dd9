/*
 * Adds nothing to EntityV2. Equality based on getClass separates it from other kinds.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import java.io.Serializable;

public class ProgramV2 extends EntityV2 implements Serializable {

}
