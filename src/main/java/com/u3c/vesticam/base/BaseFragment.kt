/*
 * Abstract base over the platform's deprecated android.app.Fragment; it adds no members.
 */
package com.u3c.vesticam.base

import android.app.Fragment

@Suppress("DEPRECATION")
abstract class BaseFragment : Fragment()
