/*
 * Implements the player interface by delegation. Each method calls one method of embeddedPlayer
 * with the same arguments and returns its result, and a(boolean) also calls connectionClient.
 * Several methods reach a player method with a different name, so the mapping must be read method
 * by method. No state is kept beyond the two collaborators set in the constructor.
 */
package com.google.android.youtube.player.e;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

/**
 * Every call forwards to embeddedPlayer and rethrows any RemoteException wrapped in
 * UncheckedRemoteException. No method here declares throws, so callers need no try block.
 */
public final class YouTubePlayerImpl
  implements com.google.android.youtube.player.YouTubePlayer
{
  /**
   * Used only by a(boolean), and assigned only in the constructor.
   */
  private ConnectionClient connectionClient;
  /**
   * Target of every call in this class, and assigned only in the constructor.
   */
  private EmbeddedPlayer embeddedPlayer;

  public YouTubePlayerImpl(ConnectionClient paramConnectionClient, EmbeddedPlayer paramEmbeddedPlayer)
  {
    // Both collaborators are checked before assignment, each with a message naming the argument.
    Preconditions.checkNotNull(paramConnectionClient, "connectionClient cannot be null");
    this.connectionClient = paramConnectionClient;
    Preconditions.checkNotNull(paramEmbeddedPlayer, "embeddedPlayer cannot be null");
    this.embeddedPlayer = paramEmbeddedPlayer;
  }

  public final View getView()
  {
    try
    {
      // The value from ViewUnwrapper.unwrap is cast to View, so anything else fails here with a
      // ClassCastException.
      return (View)ViewUnwrapper.unwrap(this.embeddedPlayer.getView());
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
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
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * A null style throws a NullPointerException at name(), before the player is reached, and it is
   * not wrapped.
   */
  @Override
  public final void setPlayerStyle(com.google.android.youtube.player.YouTubePlayer.PlayerStyle style)
  {
    try
    {
      // The option crosses over as its enum name() string, so renaming a constant changes what the
      // player receives.
      this.embeddedPlayer.setPlayerStyle(style.name());
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  @Override
  public final void loadVideo(String videoId)
  {
    // The one-argument form always starts at 0.
    loadVideo(videoId, 0);
  }

  /**
   * startTimeMillis is passed through without any range check.
   */
  public final void loadVideo(String videoId, int startTimeMillis)
  {
    try
    {
      this.embeddedPlayer.loadVideo(videoId, startTimeMillis);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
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
      throw new UncheckedRemoteException(localRemoteException);
    }
    this.connectionClient.b();
  }

  /**
   * Returns the player's own boolean from its a(int, KeyEvent).
   */
  public final boolean a(int paramInt, KeyEvent paramKeyEvent)
  {
    try
    {
      return this.embeddedPlayer.a(paramInt, paramKeyEvent);
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  public final boolean a(Bundle paramBundle)
  {
    try
    {
      // This maps to the player's b(Bundle), not a().
      return this.embeddedPlayer.b(paramBundle);
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * b() forwards to the player's o().
   */
  public final void b()
  {
    try
    {
      this.embeddedPlayer.o();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * b(boolean) forwards the flag to the player's f(boolean).
   */
  public final void b(boolean paramBoolean)
  {
    try
    {
      this.embeddedPlayer.f(paramBoolean);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * Unlike a(int, KeyEvent), this returns the player's b(int, KeyEvent).
   */
  public final boolean b(int paramInt, KeyEvent paramKeyEvent)
  {
    try
    {
      return this.embeddedPlayer.b(paramInt, paramKeyEvent);
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * c() forwards to the player's p().
   */
  public final void c()
  {
    try
    {
      this.embeddedPlayer.p();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * d() forwards to the player's s().
   */
  public final void d()
  {
    try
    {
      this.embeddedPlayer.s();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * e() forwards to the player's v().
   */
  public final void e()
  {
    try
    {
      this.embeddedPlayer.v();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * f() forwards to the player's z().
   */
  public final void f()
  {
    try
    {
      this.embeddedPlayer.z();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * g() forwards to the player's m().
   */
  public final void g()
  {
    try
    {
      this.embeddedPlayer.m();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }

  /**
   * Returns the Bundle from the player's d() as received.
   */
  public final Bundle h()
  {
    try
    {
      return this.embeddedPlayer.d();
    }
    catch (RemoteException localRemoteException)
    {
      throw new UncheckedRemoteException(localRemoteException);
    }
  }
}
