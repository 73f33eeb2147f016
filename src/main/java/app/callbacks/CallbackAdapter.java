/*
 * Routes method-channel calls from the Dart side into the Android host activity. onMethodCall
 * reads the method name, picks a branch for it, and pulls out and defaults that branch's named
 * arguments. Some branches answer inside onMethodCall itself: intents, orientation, pending
 * imports, notification checks and the connections flag. The others launch a channel call object
 * on activity.scope, with an app.vpn.ExceptionLogger built from the method name and the result as
 * the coroutine context. Each launched object gets the same Result and the activity and replies to
 * Dart itself, so every branch returns right after it replies or launches.
 */
package app.callbacks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import java.util.List;

import channel.AutoSetOnlyCall;
import channel.BatteryOptimizationStatusCall;
import channel.CurrentStateCall;
import channel.FetchPastTunnelCall;
import channel.GetPerAppRoutingCall;
import channel.LastSessionTunnelIdCall;
import channel.ListInstalledAppsCall;
import channel.MarkBatteryAdviceSeenCall;
import channel.NetworkDnsCall;
import channel.PrepareAndStartCall;
import channel.RegionSignalsCall;
import channel.RehydrateCall;
import channel.RequestRecoveryCall;
import channel.RuleProviderFailuresCall;
import channel.SelectProxyCall;
import channel.SetAutoNoticeCall;
import channel.SetCurrentTunnelNameCall;
import channel.SetPerAppRoutingCall;
import channel.SetRecoveryKitCall;
import channel.SetServerNoticeCall;
import channel.SetStatusNoticeCall;
import channel.StopCall;
import channel.TakeNetJournalCall;
import channel.TakeRecoveryMarkerCall;
import channel.TestConnectionCall;
import channel.TestMemberDelayCall;
import channel.TestProxyDelayCall;
import channel.TestSubscriptionDelaysCall;

/**
 * The method channel's handler: answers each call from the Dart side on MainActivity, most of them
 * by launching the matching channel call on the activity's scope.
 */
public final class CallbackAdapter implements io.flutter.plugin.common.MethodChannel.MethodCallHandler {

    /**
     * Everything the branches touch comes from this activity: scope for launches, holder for the
     * VPN client, pendingPayloads, lastPayload, and the Android context for intents, resources and
     * system services; it is final and set once by the constructor.
     */
    public final MainActivity activity;

    public CallbackAdapter(MainActivity activity) {
        this.activity = activity;
    }


    /**
     * Dispatch switches on hashCode, and equals() then confirms the name, so a colliding hash
     * falls through to result.notImplemented(). A null or unknown method also ends in
     * result.notImplemented().
     */
    @Override
    public void onMethodCall(io.flutter.plugin.common.MethodCall call, io.flutter.plugin.common.MethodChannel.Result result) {
        // The name is read once so that the hash switch and each equals test below work on the
        // same string.
        String method = call.method;
        if (method != null) {
            // Each case label is the String.hashCode of the literal tested inside it, so renaming
            // a Dart method means changing both the label and the literal; otherwise the call
            // falls through to notImplemented.
            switch (method.hashCode()) {
                case -1793213121:
                    if(method.equals("setRecoveryKit")){
                        String json = call.argument("json");
                        // A missing json argument becomes an empty string, so SetRecoveryKitCall
                        // always receives a non-null String.
                        if(json == null)json="";
                        // With CoroutineStart.DEFAULT, launch schedules the call and returns at
                        // once; the reply arrives later from SetRecoveryKitCall through result, so
                        // this branch must not reply itself, because a Flutter Result accepts only
                        // one reply.
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new SetRecoveryKitCall(result,activity,json));
                        return;
                    }
                    break;
                case 632347959:
                    if(method.equals("regionSignals")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new RegionSignalsCall(result,activity));
                        return;
                    }
                    break;
                case 2055884972:
                    if(method.equals("getPerAppRouting")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new GetPerAppRoutingCall(result,activity));
                        return;
                    }
                    break;
                case -1489661680:
                    if(method.equals("testConnection")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new TestConnectionCall(result,activity));
                        return;
                    }
                    break;
                case -653368590:
                    if(method.equals("prepareAndStart")){
                        Object configObj=call.argument("configYaml");
                        // Required arguments pass checkNotNull before the cast. Optional ones are
                        // defaulted instead: bypass becomes emptyList() when absent. preset may stay
                        // null.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(configObj);
                        String config=(String)configObj;
                        String preset=call.argument("presetWrapperYaml");
                        List bypass = call.argument("bypassPackages");
                        // Only null is replaced here; the raw List is handed on without any check
                        // of its element type.
                        bypass=bypass==null?kotlin.collections.CollectionsKt.emptyList():bypass;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new PrepareAndStartCall(activity,result,config,preset,bypass));
                        return;
                    }
                    break;
                case 1694655975:
                    if(method.equals("testProxyDelay")){
                        // A missing name makes checkNotNull throw, and a non-string value makes
                        // the cast throw; either way the exception leaves onMethodCall before any
                        // launch, so it never reaches the ExceptionLogger context.
                        Object nameObj=call.argument("name");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(nameObj);
                        String name=(String)nameObj;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new TestProxyDelayCall(result,activity,name));
                        return;
                    }
                    break;
                case 699204375:
                    if(method.equals("testMemberDelay")){
                        Object nameObj=call.argument("name");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(nameObj);
                        String name=(String)nameObj;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new TestMemberDelayCall(result,activity,name));
                        return;
                    }
                    break;
                case -1146792255:
                    if(method.equals("takeNetJournal")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new TakeNetJournalCall(result,activity));
                        return;
                    }
                    break;
                case -232871764:
                    if(method.equals("batteryOptimizationStatus")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new BatteryOptimizationStatusCall(result,activity));
                        return;
                    }
                    break;
                case 723799126:
                    if(method.equals("ruleProviderFailures")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new RuleProviderFailuresCall(result,activity));
                        return;
                    }
                    break;
                case 457367448:
                    if(method.equals("openNotificationSettings")){
                        // The reply starts as true and turns false only when startActivity throws,
                        // for example when no activity handles the action, so Dart learns whether
                        // the screen could be opened.
                        boolean notificationState=true;
                        try{
                            // The package extra points the settings screen at this app's own
                            // notification page rather than the global list.
                            Intent intent_1 = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE",
                            activity.getPackageName());
                            activity.startActivity(intent_1);
                        }catch(Throwable t){

                            notificationState=false;
                            // Only the exception's simple class name is logged, not its message or
                            // stack trace.
                            Log.w("MainActivity", "notification settings: "+ t.getClass().getSimpleName());
                        }

                        result.success(notificationState);
                        return;
                    }
                    break;
                case 188916460:
                    if(method.equals("setStatusNotice")){
                        String jsonObj=call.argument("json");
                        // As with setRecoveryKit, an absent json becomes an empty string before
                        // the launch.
                        String jsonStr=jsonObj==null?"":jsonObj;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new SetStatusNoticeCall(result,activity,jsonStr));
                        return;
                    }
                    break;
                case -548527070:
                    if(method.equals("setConnectionsWanted")){
                        // The flag is written on the holder before any service check, so it
                        // changes even when no service is bound.
                        app.vpn.NeonVpnClient holder = activity.holder;
                        Boolean bool = call.argument("wanted");
                        // stopping is true only for a non-null true; an absent or false wanted
                        // gives false.
                        holder.stopping = bool !=
                                null && ((boolean)bool);
                        app.vpn.INeonVpnService service = holder.service;
                        // When a service is bound, a TunnelTask over the holder and that service
                        // is posted to the holder's executor under the label setConnectionsWanted;
                        // with no service, only the flag changes.
                        if (service != null) {
                            holder.postToExecutor("setConnectionsWanted", new app.vpn.TunnelTask(holder, service));
                        }
                        // The reply does not wait for the posted task, so Dart gets null as soon
                        // as the flag is set.
                        result.success(null);
                        return;
                    }
                    break;
                case -478258149:
                    if(method.equals("networkDns")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new NetworkDnsCall(result,activity));
                        return;
                    }
                    break;
                case -53991575:
                    if(method.equals("setAutoNotice")){
                        String jsonObj=call.argument("json");
                        // An absent json becomes an empty string, just as for setStatusNotice.
                        String jsonStr=jsonObj==null?"":jsonObj;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new SetAutoNoticeCall(result,activity,jsonStr));
                        return;
                    }
                    break;
                case 1332588083:
                    if(method.equals("markBatteryAdviceSeen")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new MarkBatteryAdviceSeenCall(result,activity));
                        return;
                    }
                    break;
                case 5013885:
                    if(method.equals("setServerNotice")){
                        String jsonObj=call.argument("json");
                        // Same defaulting as the other notice setters: a null json reaches
                        // SetServerNoticeCall as an empty string.
                        String jsonStr=jsonObj==null?"":jsonObj;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new SetServerNoticeCall(result,activity,jsonStr));
                        return;
                    }
                    break;
                case 353475194:
                    if(method.equals("requestIgnoreBatteryOptimizations")){
                        try{
                            // The first attempt is the per-app request, with a package: URI naming
                            // this app as the intent data.
                            Intent intent_2 = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                    .setData(Uri.parse("package:" +
                            activity.getPackageName()));
                            activity.startActivity(intent_2);
                            result.success(null);
                        }catch(Throwable t1){

                            // If the per-app request throws, the general battery-optimization
                            // settings list is tried next, with no data URI.
                            try{
                                Intent intent_3 = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                                activity.startActivity(intent_3);result.success(null);
                            }catch(Throwable t2){

                                // An error with code BatteryOpt is returned only when both intents
                                // fail; the message falls back to fixed text when the second
                                // exception has none.
                                result.error("BatteryOpt", t2.getMessage()!=null?t2.getMessage():"intent dispatch failed",null);
                            }
                        }
                        return;
                    }
                    break;
                case 826166644:
                    if(method.equals("fetchPastTunnel")){
                        // url is required and must be a string; ua, hwid and os are optional and
                        // default to empty strings, so FetchPastTunnelCall always receives four
                        // non-null strings.
                        Object urlObj=call.argument("url");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(urlObj);
                        String url=(String)urlObj;
                        Object uaObj=call.argument("ua");
                        if(uaObj==null)uaObj="";
                        String ua=(String)uaObj;
                        Object hwidObj=call.argument("hwid");
                        if(hwidObj==null)hwidObj="";
                        String hwid=(String)hwidObj;
                        Object osObj=call.argument("os");
                        if(osObj==null)osObj="";
                        String os=(String)osObj;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new FetchPastTunnelCall(result,activity,url,ua,hwid,os));
                        return;
                    }
                    break;
                case -1135802828:
                    if(method.equals("restoreOrientationPolicy")){
                        // A device with smallestScreenWidthDp 600 or more rotates freely; a 411dp
                        // phone is locked to portrait.
                        activity.setRequestedOrientation(activity.getResources().getConfiguration().smallestScreenWidthDp>=600?ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        result.success(null);
                        return;
                    }
                    break;
                case -339380950:
                    if(method.equals("setCurrentTunnelName")){
                        // lastPayload is set right away, before the launch, so it already holds
                        // the new id while SetCurrentTunnelNameCall is still pending; a missing id
                        // stores null.
                        activity.lastPayload=call.argument("id");
                        // The whole call is passed on, so any further arguments are read inside
                        // SetCurrentTunnelNameCall rather than here.
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new SetCurrentTunnelNameCall(call,activity,result));
                        return;
                    }
                    break;
                case -408163627:
                    if(method.equals("takePendingImport")){
                        // The lock is the PendingPayloads instance itself, so it excludes only
                        // other code that also synchronizes on that same object.
                        support.PendingPayloads imports = activity.pendingPayloads;
                        List pend;
                        // Under the lock, ready is set, the list is copied, and the original is
                        // cleared. Each pending item is returned once, and the reply is not
                        // affected by the clear.
                        synchronized(imports){
                            imports.ready=true;
                            pend=kotlin.collections.CollectionsKt.toList(imports.items);
                            imports.items.clear();
                        }

                        // For example, if items held two entries, Dart gets a two-element list,
                        // and a second call right after gets an empty list unless more items
                        // arrive in between.
                        result.success(pend);
                        return;
                    }
                    break;
                case 1106769635:
                    if(method.equals("lastSessionTunnelId")){
                        // Takes no arguments; LastSessionTunnelIdCall works out the reply from the
                        // activity alone.
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new LastSessionTunnelIdCall(result,activity));
                        return;
                    }
                    break;
                case 3540994:
                    if(method.equals("stop")){
                        // stop runs as a coroutine on the activity's scope, whereas
                        // setConnectionsWanted posts its work to the holder's executor.
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new StopCall(result,activity));
                        return;
                    }
                    break;
                case 224442144:
                    if(method.equals("setPerAppRouting")){
                        // Like setCurrentTunnelName, this passes the raw call, so its arguments
                        // are read and checked inside SetPerAppRoutingCall.
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new SetPerAppRoutingCall(call,activity,result));
                        return;
                    }
                    break;
                case 1409880896:
                    if(method.equals("rehydrate")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new RehydrateCall(result,activity));
                        return;
                    }
                    break;
                case 743119118:
                    if(method.equals("listInstalledApps")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new ListInstalledAppsCall(result,activity));
                        return;
                    }
                    break;
                case 401371903:
                    if(method.equals("testSubscriptionDelays")){
                        // targets is required: a missing value fails checkNotNull and a non-string
                        // fails the cast, both before the launch.
                        Object targets=call.argument("targets");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(targets);
                        String tt=(String)targets;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new TestSubscriptionDelaysCall(result,activity,tt));
                        return;
                    }
                    break;
                case 201548498:
                    if(method.equals("selectProxy")){
                        // group is checked first, so when group is missing the throw happens
                        // before proxy is read.
                        Object groupObj=call.argument("group");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(groupObj);
                        String group=(String)groupObj;
                        Object proxyObj=call.argument("proxy");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(proxyObj);
                        String proxy=(String)proxyObj;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new SelectProxyCall(result,activity,group,proxy));
                        return;
                    }
                    break;
                case 1048331414:
                    if(method.equals("takeRecoveryMarker")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new TakeRecoveryMarkerCall(result,activity));
                        return;
                    }
                    break;
                case 1457822360:
                    if(method.equals("currentState")){
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new CurrentStateCall(result,activity));
                        return;
                    }
                    break;
                case 749975865:
                    if(method.equals("notificationsEnabled")){
                        boolean notifEnabled;
                        // Notifications turned off for the whole app give false, whatever the
                        // state of the channel.
                        if(androidx.core.app.NotificationManagerCompat.from(activity).areNotificationsEnabled()){
                            NotificationManager mgr=activity.getSystemService(NotificationManager.class);
                            if(mgr!=null){
                                // When app notifications are on, the answer narrows to the
                                // server_v1 channel: it is false only if that channel exists with
                                // IMPORTANCE_NONE. A missing NotificationManager or a channel not
                                // yet created counts as enabled; for example, app on and channel
                                // at IMPORTANCE_NONE gives false.
                                NotificationChannel chan=mgr.getNotificationChannel("server_v1");
                                if(chan!=null){
                                    notifEnabled=(chan.getImportance()!=NotificationManager.IMPORTANCE_NONE);
                                }else{

                                    notifEnabled=true;
                                }
                            }else{

                                notifEnabled=true;
                            }
                        }else{

                            notifEnabled=false;
                        }

                        result.success(notifEnabled);
                        return;
                    }
                    break;
                case 1789908804:
                    if(method.equals("requestRecovery")){
                        // manual defaults to false and takes the argument's value only when one is
                        // sent.
                        boolean manual=false;
                        Boolean manualObj=call.argument("manual");
                        if(manualObj!=null)manual=manualObj.booleanValue();
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new RequestRecoveryCall(result,activity,manual));
                        return;
                    }
                    break;
                case 593761919:
                    if(method.equals("autoSetOnly")){
                        // Both key and onlyJson are required strings; a missing key throws before
                        // onlyJson is read.
                        Object keyObj=call.argument("key");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(keyObj);
                        String key=(String)keyObj;
                        Object jsonObj2=call.argument("onlyJson");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(jsonObj2);
                        String onlyJson=(String)jsonObj2;
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, new app.vpn.ExceptionLogger(call.method,result), kotlinx.coroutines.CoroutineStart.DEFAULT, new AutoSetOnlyCall(result,activity,key,onlyJson));
                        return;
                    }
                    break;
            }
        }
        // Reached by a null name, by a hash with no case, and by each case whose equals test fails
        // and breaks out of the switch.
        result.notImplemented();
    }
}
