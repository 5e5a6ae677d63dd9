/*
 * Entity type record carrying only the inherited id and name.
 */
package com.belvetec.targetprocess.common.data.model;

import java.io.Serializable;

public class EntityType extends Entity implements Serializable {
}
