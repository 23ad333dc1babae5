/*
 * On attachment to a Flutter engine, creates the device and player-module channel services and
 * registers the platform view factory. It also loads the native libraries the player depends on.
 * The static registerWith path serves the older Registrar API and sets up the device service and
 * view factory.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import androidx.annotation.NonNull;

import com.talberel.fplugin.dhplayer_component_plugin.device.DHDeviceService;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

/** DhplayerComponentPlugin */
public class DhplayerComponentPlugin implements FlutterPlugin {
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // 设备Module
    new DHDeviceService(flutterPluginBinding.getBinaryMessenger());
    // DHPlayer Module
    new PlayerModuleService(flutterPluginBinding.getBinaryMessenger());

    PlatformViewRegistry registry = flutterPluginBinding.getPlatformViewRegistry();
    // This view type string must match the one Dart uses when embedding the player. Each view the
    // factory creates then opens its own id-suffixed channels.
    registry.registerViewFactory("dhplayer_component_plugin/dhplayer", new DHPlayerPlatformViewFactory(flutterPluginBinding.getBinaryMessenger()));

    // Libraries load one by one in this fixed order. A missing library throws UnsatisfiedLinkError
    // and stops the rest of attachment.
    System.loadLibrary("HlsStream");
    System.loadLibrary("LCBusiness");
    System.loadLibrary("LoginComponent");
    System.loadLibrary("RtspStream");
    System.loadLibrary("CommonSDK");
    System.loadLibrary("CommunityCloudStream");
    System.loadLibrary("RtspStream");
    System.loadLibrary("gnustl_shared");
    System.loadLibrary("GMCrypto");
    System.loadLibrary("DHHTTPStream");
    System.loadLibrary("LCOpenApiClient");
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
  }

  // Registration through the older Registrar-based plugin API.
  public static void registerWith(PluginRegistry.Registrar registrar) {

    new DHDeviceService(registrar.messenger());
    registrar.platformViewRegistry().registerViewFactory("dhplayer_component_plugin/dhplayer", new DHPlayerPlatformViewFactory(registrar.messenger()));
  }
}
