package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/**
 * Stand-in for GeckoLib 4's GeoEntityRenderer: rendering reads the model's geometry, texture and
 * animation files from the classpath, runs the entity's controllers, and fails when a file is
 * missing or a chosen animation is not in the animation file. Nothing is drawn.
 */
public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> {
    private final GeoModel<T> model;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** Renders one frame and gives the names of the animations that play. */
    public List<String> render(T entity) {
        read(model.getModelResource(entity));
        read(model.getTextureResource(entity));
        JsonObject animations = JsonParser.parseString(new String(read(model.getAnimationResource(entity)), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("animations");
        List<String> playing = new ArrayList<>();
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManager().getControllers()) {
            controller.process();
            RawAnimation animation = controller.getCurrentRawAnimation();
            for (RawAnimation.Stage stage : animation == null ? List.<RawAnimation.Stage>of() : animation.getAnimationStages()) {
                if (!animations.has(stage.animationName())) {
                    throw new IllegalStateException("Unable to find animation: " + stage.animationName());
                }
                playing.add(stage.animationName());
            }
        }
        return playing;
    }

    public static byte[] read(class_2960 id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource: " + path);
            }
            return in.readAllBytes();
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
