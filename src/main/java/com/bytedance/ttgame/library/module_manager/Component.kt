package com.bytedance.ttgame.library.module_manager

/** One implementation module of a component, keyed by its channel name (e.g. "facebook"). */
class ImplModule(val name: String, val className: String)

/** One api module of a component, keyed by its channel name. */
class ApiModule(val name: String, val className: String)

/** A component and the modules of it that are in this build. */
class Component(val name: String, val impls: Map<String, ImplModule>, val apis: Map<String, ApiModule>)
