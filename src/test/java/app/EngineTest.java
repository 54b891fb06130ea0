package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver2;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.account2.AccountManagerService;
import app.account2.AddAccountSession;
import app.installer.PackageInstallerService;
import app.parcel3.ParcelableHolder;
import app.parcel3.StringHolder;
import app.pkg.PackageManagerService;
import app.result.ResultInfo;
import app.view.ViewTagSetter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountSessionsRegisterAndRefuseNullType() {
        AccountManagerService service = new AccountManagerService();
        File dir = new File(context.getFilesDir(), "users");
        AccountManagerService.AccountSession session = new AccountManagerService.AccountSession(context, 0,
                new File(dir, "0/authenticators.xml"), new File(dir, "0/accounts.db"));
        AccountManagerService.AccountSession other = new AccountManagerService.AccountSession(context, 1,
                new File(dir, "1/authenticators.xml"), new File(dir, "1/accounts.db"));
        assertTrue(new File(dir, "0/accounts.db").isFile() && new File(dir, "1/accounts.db").isFile());
        assertTrue(session.database.db.isOpen() && other.database.db.isOpen());
        AddAccountSession add = new AddAccountSession(service, null, session, null, "com.example",
                false, new Bundle(), "pkg", new String[0], "com.example");
        assertSame(add, service.responseSessions.get(add.toString()));
        assertThrows(IllegalArgumentException.class, () -> new AddAccountSession(service, null, session, null,
                null, false, new Bundle(), "pkg", new String[0], null));
        assertEquals(1, service.responseSessions.size());
        session.database.db.close();
        other.database.db.close();
    }

    @Test
    public void packageInstallerStartsItsThread() {
        PackageInstallerService service = new PackageInstallerService(context, new PackageManagerService());
        assertNotEquals(Thread.State.NEW, service.thread.getState());
        assertSame(service.thread, service.callbackHandler.getLooper().getThread());
        service.thread.quit();
        PackageInstallerService.PendingSessionInfo uninstall =
                new PackageInstallerService.PendingSessionInfo(context, null, "com.example");
        assertSame(uninstall.observer, IPackageDeleteObserver2.Stub.asInterface(uninstall.observer.asBinder()));
    }

    @Test
    public void valueHoldersRoundTrip() {
        Parcel parcel = Parcel.obtain();
        new StringHolder("text").writeToParcel(parcel, 0);
        new StringHolder((String) null).writeToParcel(parcel, 0);
        new ParcelableHolder(new StringHolder("nested")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("text", StringHolder.CREATOR.createFromParcel(parcel).getValue());
        assertNull(StringHolder.CREATOR.createFromParcel(parcel).getValue());
        ParcelableHolder holder = ParcelableHolder.CREATOR.createFromParcel(parcel);
        assertEquals("nested", ((StringHolder) holder.getValue()).value);
        parcel.recycle();
    }

    @Test
    public void resultInfoRoundTripsAndCompares() {
        ResultInfo info = new ResultInfo(new Intent("a.ACTION"), "who", 3, -1);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultInfo copy = ResultInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(info, copy);
        assertEquals(info.hashCode(), copy.hashCode());
        assertNotEquals(info, new ResultInfo(null, "who", 3, -1));
        assertEquals(new ResultInfo(null, null, 3, -1), new ResultInfo(null, null, 3, -1));
    }

    @Test
    public void viewTagSetterSetsKeyedTag() {
        View view = new View(context);
        ViewTagSetter.setTag(view, android.R.id.text1, 42);
        assertEquals(42, view.getTag(android.R.id.text1));
    }
}
