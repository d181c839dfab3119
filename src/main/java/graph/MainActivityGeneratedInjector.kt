package graph

/** Implemented by the activity component that injects MainActivity (it has no injected fields). */
interface MainActivityGeneratedInjector
