/*
 * Builds a vertical five-color linear gradient for a ShapeDrawable; the drawable calls resize to
 * get a shader fitted to its new bounds.
 */
package app.fab;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import com.welvelix.common.ui.fab.FloatingActionButton;

public class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final int firstColor;
    public final int secondColor;
    public final int thirdColor;
    public final int fourthColor;
    public final int fifthColor;

    /**
     * The button argument is not stored; only the five colors are kept, ordered from top to
     * bottom.
     */
    public GradientShaderFactory(FloatingActionButton floatingActionButton, int firstColor, int secondColor, int thirdColor, int fourthColor, int fifthColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        this.fourthColor = fourthColor;
        this.fifthColor = fifthColor;
    }

    @Override
    public Shader resize(int width, int height) {
        // Integer division runs before the cast, so an odd width rounds down, e.g. width 57 gives
        // x 28.0; start and end share that x, so the gradient runs straight down from y 0 to
        // height.
        float halfWidth = (float) (width / 2);
        // Stops 0, 0.2, 0.5, 0.8 and 1 place the colors along the height, and CLAMP extends the
        // edge colors beyond the ends.
        return new LinearGradient(halfWidth, 0.0f, halfWidth, (float) height, new int[]{this.firstColor, this.secondColor, this.thirdColor, this.fourthColor, this.fifthColor}, new float[]{0.0f, 0.2f, 0.5f, 0.8f, 1.0f}, Shader.TileMode.CLAMP);
    }
}
