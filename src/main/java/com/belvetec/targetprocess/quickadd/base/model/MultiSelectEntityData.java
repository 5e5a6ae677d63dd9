/*
 * Empty serializable type declaring no fields or methods of its own.
 */
package com.belvetec.targetprocess.quickadd.base.model;

import java.io.Serializable;

public class MultiSelectEntityData implements Serializable { }
