package app.dispatch;

/**
 * Draw hook that receives the draw scope. The default in ValueProvider returns an empty
 * implementation.
 */
public interface DrawCallback {
   void draw(W0.N_2 scope);
}
