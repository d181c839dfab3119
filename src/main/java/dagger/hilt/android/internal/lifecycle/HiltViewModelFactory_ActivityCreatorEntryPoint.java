package dagger.hilt.android.internal.lifecycle;

/**
 * The public form of Hilt's package-private entry point, as Hilt's code generation writes it for an app; the
 * activity component (graph.ActivityComponentImpl) implements it so that hiltViewModel() works inside NavHost routes.
 */
public interface HiltViewModelFactory_ActivityCreatorEntryPoint extends HiltViewModelFactory.ActivityCreatorEntryPoint {
}
