/*
 * Warps layer content along a bezier-edged quad built from twelve animated points, read from the
 * effect's first twelve properties. setProgress moves every point's animation to a time. draw then
 * samples the points, loads the corners and eight tangent handles into the BezierMeshWarp,
 * recomputes its vertices and hands them to the content's warped draw. render wraps draw in a
 * reusable RenderNode, so the chain can pass the result on as content for later effects.
 */
package app.effect.render;

import android.graphics.PointF;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import app.layer.RenderContent;
import app.layer.keyframe.PointKeyframes;
import app.layer.keyframe.effect.EffectList.EffectData;
import app.layer.keyframe.effect.EffectList.PointProperty;
import app.util.mesh.BezierMeshWarp;

/*
 * Bezier Warp
 *
 */
public class BezierMeshEffect extends EffectChain.Effect {
    public KeyframeAnimation<PointF, PointF>[] controlPoints;
    public BezierMeshWarp mesh;
    public RenderNode meshNode;

    public BezierMeshEffect(EffectData data) {
        // Order 0 sorts this warp ahead of the order-1 effects in the chain, so it still receives
        // content that accepts warped drawing.
        super(data, 0);

        int cp_count = 12;
        // Fewer than twelve properties leaves controlPoints null, so setProgress skips the loop.
        if (data.properties.size() >= cp_count) {
            controlPoints = new KeyframeAnimation[cp_count];
            int found = 0;
            for (int i = 0; i < cp_count; i++) {
                // A property that is not a PointProperty leaves its slot null and is not counted;
                // setProgress skips such slots.
                if (data.properties.get(i) instanceof PointProperty) {
                    controlPoints[i] = PointKeyframes.class.cast(PointProperty.class.cast(data.properties.get(i)).value).createAnimation();
                    found++;
                }
            }
            // The mesh is built only when all twelve points exist, since draw reads every one.
            if (found == cp_count) {
                mesh = new BezierMeshWarp();
            }
        }
    }

    @Override
    public RenderNode render(RenderContent content, boolean wrapModeVE) {
        // Returns before touching the node when the content cannot draw a mesh, as with a
        // MiddleContentNode produced by an earlier chain step.
        if (!content.meshSupported) {
            return null;
        }

        // The node is created on first use and re-recorded on every later call.
        if (meshNode == null) {
            meshNode = RenderNode.create("BezierMesh");
        }

        content.wrapMode = wrapModeVE;

        // end runs in finally, so the recording is closed even if draw throws; a false result
        // discards the node by returning null.
        Canvas canvas = meshNode.start(content.getWidth(), content.getHeight());
        boolean result;
        try {
            result = draw(canvas, content, null);
        } finally {
            meshNode.end(canvas);
        }

        return result ? meshNode : null;
    }

    @Override
    public void setProgress(float progress) {
        if (controlPoints == null) {
            return;
        }
        for (KeyframeAnimation<PointF, PointF> point : controlPoints) {
            if (point != null) {
                point.setProgress(progress);
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas, RenderContent content, Paint paint) {
        // mesh is non-null only when all twelve animations were built, so the array reads below
        // never meet a null slot.
        if (content == null || mesh == null || !content.meshSupported) {
            return false;
        }

        // Going by the handle fields they feed, indices 1 and 2 are top handles, 4 and 5 right, 7
        // and 8 bottom, and 10 and 11 left, with corners at 0, 3, 6 and 9; setCorners receives the
        // corners in the order 0, 3, 9, 6.
        mesh.setCorners(
                controlPoints[0].getValue(),
                controlPoints[3].getValue(),
                controlPoints[9].getValue(),
                controlPoints[6].getValue());
        PointF topLeftHandle = controlPoints[1].getValue();
        PointF leftTopHandle = controlPoints[11].getValue();
        PointF topRightHandle = controlPoints[2].getValue();
        PointF rightTopHandle = controlPoints[4].getValue();
        PointF bottomLeftHandle = controlPoints[8].getValue();
        PointF leftBottomHandle = controlPoints[10].getValue();
        PointF bottomRightHandle = controlPoints[7].getValue();
        PointF rightBottomHandle = controlPoints[5].getValue();
        // 切线控制点加锁写入
        synchronized (mesh) {
            mesh.topLeftHandle.set(topLeftHandle);
            mesh.leftTopHandle.set(leftTopHandle);
            mesh.topRightHandle.set(topRightHandle);
            mesh.rightTopHandle.set(rightTopHandle);
            mesh.bottomLeftHandle.set(bottomLeftHandle);
            mesh.leftBottomHandle.set(leftBottomHandle);
            mesh.bottomRightHandle.set(bottomRightHandle);
            mesh.rightBottomHandle.set(rightBottomHandle);
        }
        // update must follow the corner and handle writes, because drawWarped reads the vertices
        // it computes for the meshWidth by meshHeight grid.
        mesh.update();
        return content.drawWarped(canvas, mesh.meshWidth, mesh.meshHeight, mesh.vertices, paint);
    }
}
