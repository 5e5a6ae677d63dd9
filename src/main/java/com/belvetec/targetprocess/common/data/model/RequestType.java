/*
 * Request type entity, adding no fields to Entity.
 */
package com.belvetec.targetprocess.common.data.model;

public class RequestType extends Entity {
}
