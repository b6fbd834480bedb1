// Stand-in for the LeCloud media engine's MediaPlayer (not the real SDK): only named as the type of
// the engine a BaseMediaPlayer holds; the stand-in keeps its state in BaseMediaPlayer.
package com.letvcloud.cmf;

public class MediaPlayer {
}
