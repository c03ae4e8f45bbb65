package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

/**
 * Translates texts into the game's language.
 */
public interface ITranslateService extends IModuleApi {
    void translate(List<String> texts, TranslateCallback callback);
}
