package com.google.android.youtube.player.e;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

/**
 * Every call forwards to embeddedPlayer and rethrows any RemoteException wrapped in l. No method
 * here declares throws, so l is unchecked and callers need no try block.
 */
public final class n
  implements com.google.android.youtube.player.YouTubePlayer
{
  private d_2 connectionClient;
  private f_2 embeddedPlayer;

  public n(d_2 paramConnectionClient, f_2 paramEmbeddedPlayer)
  {
    // Both collaborators are checked before assignment, each with a message naming the argument.
    com.google.android.youtube.player.e.b_2.a(paramConnectionClient, "connectionClient cannot be null");
    this.connectionClient = paramConnectionClient;
    com.google.android.youtube.player.e.b_2.a(paramEmbeddedPlayer, "embeddedPlayer cannot be null");
    this.embeddedPlayer = paramEmbeddedPlayer;
  }

  public final View a()
  {
    try
    {
      // The value from q.a is cast to View, so anything else fails here with a ClassCastException.
      View localView = (View)q.a(this.embeddedPlayer.h());
      return localView;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final void a(Configuration paramConfiguration)
  {
    try
    {
      this.embeddedPlayer.a(paramConfiguration);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  @Override
  public final void setPlayerStyle(com.google.android.youtube.player.YouTubePlayer.PlayerStyle paramOption)
  {
    try
    {
      // The option crosses over as its enum name() string, so renaming a constant changes what the
      // player receives.
      this.embeddedPlayer.a(paramOption.name());
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  @Override
  public final void loadVideo(String paramString)
  {
    // The one-argument form always passes 0 as the int.
    a(paramString, 0);
  }

  public final void a(String paramString, int paramInt)
  {
    try
    {
      this.embeddedPlayer.a(paramString, paramInt);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  /**
   * The player is updated first, then connectionClient.a. connectionClient.b() runs only if
   * neither call threw, because the catch always rethrows.
   */
  public final void a(boolean paramBoolean)
  {
    try
    {
      this.embeddedPlayer.a(paramBoolean);
      this.connectionClient.a(paramBoolean);
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
    this.connectionClient.b();
  }

  public final boolean a(int paramInt, KeyEvent paramKeyEvent)
  {
    try
    {
      boolean bool = this.embeddedPlayer.a(paramInt, paramKeyEvent);
      return bool;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final boolean a(Bundle paramBundle)
  {
    try
    {
      // This maps to the player's b(Bundle), not a().
      boolean bool = this.embeddedPlayer.b(paramBundle);
      return bool;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final void b()
  {
    try
    {
      this.embeddedPlayer.o();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final void b(boolean paramBoolean)
  {
    try
    {
      this.embeddedPlayer.f(paramBoolean);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final boolean b(int paramInt, KeyEvent paramKeyEvent)
  {
    try
    {
      boolean bool = this.embeddedPlayer.b(paramInt, paramKeyEvent);
      return bool;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final void c()
  {
    try
    {
      this.embeddedPlayer.p();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final void d()
  {
    try
    {
      this.embeddedPlayer.s();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final void e()
  {
    try
    {
      this.embeddedPlayer.v();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final void f()
  {
    try
    {
      this.embeddedPlayer.z();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final void g()
  {
    try
    {
      this.embeddedPlayer.m();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }

  public final Bundle h()
  {
    try
    {
      Bundle localBundle = this.embeddedPlayer.d();
      return localBundle;
    }
    catch (RemoteException localRemoteException)
    {
      throw new l(localRemoteException);
    }
  }
}
