/*
 * Adds no behavior to the playback listener it extends.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail

import player.PlaybackListener as ActivityCallback

class VideoPlayCallback internal constructor() : ActivityCallback()
