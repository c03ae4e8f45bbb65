package com.bytedance.ttgame.library.module_manager

/** One implementation module of a component, keyed by its channel name (e.g. "facebook"). */
class ImplModule

/** One api module of a component, keyed by its channel name. */
class ApiModule

/** A component and the modules of it that are in this build. */
class Component(val impls: Map<String, ImplModule>, val apis: Map<String, ApiModule>)
