package com.my.target.core.facades;

/**
 * What the engines show: an ad loaded by the library.
 */
public abstract class BaseFacade {
}
