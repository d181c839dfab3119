package factory

/** Entry point through which the activity's view-model factory reaches its activity component. */
interface ViewModelEntryPoint
