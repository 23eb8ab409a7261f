package com.brirotra.hzj.model;

/**
 * Element of CoreParamResourceInfoModel's consumers. The app reads no field of it.
 */
public class CoreParamConsumerModel extends CoreBase {
}
