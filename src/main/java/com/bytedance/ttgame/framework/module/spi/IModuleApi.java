package com.bytedance.ttgame.framework.module.spi;

/**
 * Marker for every service that ModuleManager hands out.
 */
public interface IModuleApi {
}
