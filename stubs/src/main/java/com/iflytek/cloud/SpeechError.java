// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError (not the real SDK); the stand-in
// synthesizer never fails, so none is made.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
