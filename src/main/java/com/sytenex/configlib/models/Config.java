package com.sytenex.configlib.models;

import java.io.Serializable;

/**
 * Base of every configuration model read by ConfigManager. Serializable, so that the fields of
 * its subclasses survive when a configuration is cached with Java serialization.
 */
public class Config implements Serializable {

    public Config() {
    }
}
