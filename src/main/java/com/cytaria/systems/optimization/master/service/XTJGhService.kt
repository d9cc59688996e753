/*
 * Subclasses JPush's JCommonService and adds nothing, so all its behaviour is inherited.
 */
package com.cytaria.systems.optimization.master.service

import cn.jpush.android.service.JCommonService

class XTJGhService : JCommonService()
