/*
 * Client entry point: it registers the jumpscare and tab overlays, binds the three channels
 * declared in GalroLiaMod to overlay and fake tab-list actions, and registers the renderer for the
 * GALROLIA entity. The handlers never read the buffer, so each packet acts purely as a signal.
 */
package com.galrolia;

import com.galrolia.client.FakeTabPlayerManager;
import com.galrolia.client.GalroLiaTabOverlay;
import com.galrolia.client.JumpscareOverlay;
import com.galrolia.client.GalroLiaRenderer;
import com.galrolia.entity.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class GalroLiaModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        JumpscareOverlay.register();
        GalroLiaTabOverlay.register();

        ClientPlayNetworking.registerGlobalReceiver(
                GalroLiaMod.ADD_GALROLIA_TAB_PACKET,
                (client, handler, buf, responseSender) -> {
                    // Fabric runs these receivers off the client's main thread, so each action is
                    // queued with client.execute instead of run directly.
                    client.execute(FakeTabPlayerManager::addGalroLiaToTab);
                    client.execute(GalroLiaTabOverlay::show);
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                GalroLiaMod.REMOVE_GALROLIA_TAB_PACKET,
                (client, handler, buf, responseSender) -> {
                    // Undoes the add channel's two steps: the fake tab entry is removed and the
                    // overlay hidden.
                    client.execute(FakeTabPlayerManager::removeGalroLiaFromTab);
                    client.execute(GalroLiaTabOverlay::hide);
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                GalroLiaMod.GALROLIA_JUMPSCARE_PACKET,
                (client, handler, buf, responseSender) -> {
                    client.execute(JumpscareOverlay::trigger);
                }
        );

        // GalroLiaRenderer's constructor serves as the renderer factory for this entity type.
        EntityRendererRegistry.register(
                ModEntities.GALROLIA,
                GalroLiaRenderer::new
        );
    }
}
