/*
 * A Fragment with no members of its own; it uses Fragment's default behaviour.
 */
package cn.miteren.base;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment {
}
