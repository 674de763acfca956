import java.util.ArrayList;

import weka.attributeSelection.AttributeSelection;
import weka.attributeSelection.BestFirst;
import weka.classifiers.Classifier;
import weka.classifiers.evaluation.NominalPrediction;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Remove;

public class MainProgram
{

    /** Número de dimensiones */
    private static int NumDimensions;
    /** Número de atributos */
    private static int m_NumAtributes;
    /** Total de variables */
    private static int m_NumVars;
    private static FastVector m_PredictionsAll;
    public static NominalPrediction[] m_Predictions; // Array with nominal label
    public static int[][] arrDimensionsStatsNumClassNumInstNoMissing;
    static int iActualInstanceEvaluated;
    static int m_CardClasses;
	static boolean bUseMOP, bUseJoint;
	static double[] arrProbabilitiesCartesianProduct; 
	static int iNumCutPoints;
	static protected int[] factorIndice;
	static protected int[] factorIndice2;
	static protected int[] factorIndice3;
	public static int[] arrNumClasses;
	static double dJointBrierScore;


    /**
	 * @param 	trainTest 	pareja train test de orginal,
	 * 						de dataFolds posición actual.
	 * 						TrainTestPair que contiene el conjunto
	 * 						de entrenamiento y el de tests.
	 * 
	 * @return 	valores train y test reducidos segun CFS multi-etiqueta.
	 * 			TrainTestPair que contine el conjunto
	 * 			de entrenamiento y el de tests.
	 * 
	 * @brief 	Realiza la selección de atributos de entrenamiento y test.
	 */
    public static TrainTestPair multiFSS(TrainTestPair trainTest, int iFSSStrategy)
    {
        Instances train = trainTest.insTrain;
        Instances test = trainTest.insTest;
      
        try {

            AttributeSelection attsel = new AttributeSelection();
            CfsSubsetEvalMulticlass eval = new CfsSubsetEvalMulticlass();
            
            eval.setStrategy(iFSSStrategy);
            BestFirst search = new BestFirst();
            attsel.setEvaluator(eval);
            attsel.setSearch(search);

			int[] indicesFullTemp;
			int iContFeatures=0;
			int[] indicesFull;
			indicesFullTemp = new int[m_NumAtributes];
			indicesFull = new int[iContFeatures+NumDimensions];

			switch (iFSSStrategy)
			{
				case 5:
					// Union of the features selected for each dimension on its own
					ArrayList<Integer> listFeatures = new ArrayList<Integer>();

					eval.setStrategy(0);

					Instances tempTrain=null;
					for (int iDim=0;iDim<NumDimensions;iDim++)
					{
						tempTrain = new Instances(train);
						tempTrain.setClassIndex(0);
						int iNumAttr = train.numAttributes()-1;

						for (int h=0;h<NumDimensions;h++)
						{
							if (h!=iDim)
								tempTrain.deleteAttributeAt(iNumAttr - h);
							else
								tempTrain.setClassIndex(iNumAttr - h);
						}
						tempTrain.setClassIndex(tempTrain.numAttributes()-1);

						attsel.SelectAttributes(tempTrain);
						int[] indices = attsel.selectedAttributes();
						for (int i=0;i<indices.length-1;i+=1)
						{
							if (!listFeatures.contains(indices[i]))
								listFeatures.add(indices[i]);
						}
					}//DIMENSIONES

					indicesFull = new int[listFeatures.size()+NumDimensions];
					for (int i=0;i<listFeatures.size();i++)
					{
						indicesFull[i] = listFeatures.get(i);
					}
					iContFeatures=listFeatures.size();
				break;

				case 6:
					eval.setStrategy(0);
					attsel.SelectAttributes(train);
					int[] indices = attsel.selectedAttributes();	

					for (int i=0;i<indices.length-1;i++)
					{
						indicesFullTemp[iContFeatures]=indices[i];
						iContFeatures++;
					}

					eval.setStrategy(1);
					attsel.SelectAttributes(train);
					indices = attsel.selectedAttributes();	

					for (int i=0;i<indices.length-1;i++)
					{
						boolean bAdd = false;
						for (int j=0;j<iContFeatures;j++)
						{
							if (indicesFullTemp[j] == indices[i])
								bAdd = true;
						}
						if (bAdd)
						{
							indicesFullTemp[iContFeatures]=indices[i];
							iContFeatures++;
						}
					}

					eval.setStrategy(2);
					attsel.SelectAttributes(train);
					indices = attsel.selectedAttributes();	

					for (int i=0;i<indices.length-1;i++)
					{
						boolean bAdd = false;
						for (int j=0;j<iContFeatures;j++)
						{
							if (indicesFullTemp[j] == indices[i])
								bAdd = true;
						}
						if (bAdd)
						{
							try {
							indicesFullTemp[iContFeatures]=indices[i];
							} catch (Exception e) {
								e.printStackTrace();
								e.getCause();
							}
							iContFeatures++;
						}
					}

					indicesFull = new int[iContFeatures+NumDimensions];
					for (int i=0;i<iContFeatures;i++)
					{
						indicesFull[i]=indicesFullTemp[i];
					}

				break;

				case 8:
					
					int[] prueba = CFSCartesianproduct(new TrainTestPair(trainTest.insTrain,trainTest.insTest));
					indicesFull = new int[prueba.length+NumDimensions-1];

					for (int i=0;i<prueba.length-1;i++)
					{
						indicesFull[i] = prueba[i];
					}

					iContFeatures+=prueba.length-1;
					
				break;

				default:
					attsel.SelectAttributes(train);
					indices = attsel.selectedAttributes();	

					indicesFull = new int[indices.length+NumDimensions];
					for (int i=0;i<indices.length-1;i++)
					{
						indicesFull[i] = indices[i];
					}

					iContFeatures+=indices.length;
				break;
			}

			// Append the indices of the class dimensions after the selected features.
			for (int i=0;i<NumDimensions;i++)
			{
				indicesFull[iContFeatures+i] = m_NumAtributes+i;
			}

            Remove attRem = new Remove();
            attRem.setAttributeIndicesArray(indicesFull);
            attRem.setInvertSelection(true);
            
			if (indicesFull.length<m_NumVars)
            {	
				attRem.setInputFormat(train);
				train = Filter.useFilter(train, attRem);

				if (test != null) {
					test = Filter.useFilter(test, attRem);
				}
				train.setClassIndex(iContFeatures);
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getCause();
        }
        return new TrainTestPair(train, test);
    }


    
	/**
	 * @param 	classifier	clasificador que da la distribución de cada dimensión.
	 * @param 	instance	instancia a evaluar.
	 *
	 * @return 	la clase predicha para cada dimensión.
	 * 
	 * @brief Predice cada dimensión sumando las distribuciones sobre todas
	 * 		  las combinaciones de valores de las demás dimensiones.
	 */

	public static double[] evaluateModelOnceAndRecordPrediction(
			Classifier classifier, Instance instance) throws Exception {

		iActualInstanceEvaluated++;
		int iCont = 0;
		Instance classMissing = (Instance) instance.copy();
		double[] pred = new double[NumDimensions];

		classMissing.setDataset(instance.dataset());
		double[][] dist = new double[NumDimensions][];
		double[] distTemp = null;
		for (int iDim=0;iDim<NumDimensions;iDim++) dist[iDim] = new double[arrNumClasses[iDim]];

		int cardRestoClases = 0;
		int numAtt = instance.numAttributes();
		int iFirstClassIndex = instance.numAttributes() - NumDimensions;
		for (int iDim=0;iDim<NumDimensions;iDim++) // for each label predict the class with the highest probability.
		{
			//Por cada DImension establecemos a 'missing' su valor para preguntarle
			//al clasificador por las predicciones.
			classMissing.setMissing(numAtt + iDim - NumDimensions);
			classMissing.dataset().setClassIndex(numAtt + iDim - NumDimensions);

	        cardRestoClases = m_CardClasses/instance.numClasses();  //cuantas combinaciones de etiquetas
	        
	        //rellenamos el factorIndice
	        updateFactorIndice(iDim);

	        //asignar a cada etiqueta del resto de dimensiones el valor leido 'i'.
            //y evalua cada una de ellas.
	        for (int i=0;i<cardRestoClases;i++){
                //traducir el indice a los valores de las etiquetas del resto de dimensiones
	        	int[] otrasClases = descodificar(i,iDim);
	        	
                for (int j=0;j<NumDimensions;j++){ 
                    if(j!=iDim){
            			classMissing.setValue(numAtt - NumDimensions+j,otrasClases[j]);
                    }
                }
				distTemp = classifier.distributionForInstance(classMissing); //llama al modelo que toque
				for (int iClassDimActual=0;iClassDimActual<arrNumClasses[iDim]; iClassDimActual++)
					dist[iDim][iClassDimActual] += distTemp[iClassDimActual];
			}

		}

		// normalizar probabilidades por dimensión
		for (int j=0; j<NumDimensions; j++){
			Utils.normalize(dist[j]);
		}
		// Record the predicted distribution of each dimension.
		for (int i = 0; i < NumDimensions; i++) {

			// Predict most likely class
			pred[i] = Utils.maxIndex(dist[i]);
			if (dist[i][(int)pred[i]] <= 0) {
				pred[i] = Instance.missingValue();
			}

			// Save visible distributions
			m_Predictions[i] = new NominalPrediction(instance.value(iFirstClassIndex + i), dist[i],instance.weight());
		}

		return pred;
	}


	/**
	 * @param 	indice		índice de la combinación de clases.
	 * @param 	iNumDim		número de dimensiones.
	 *
	 * @return 	el valor de cada dimensión codificado en el índice, según factorIndice3.
	 */
	public static int[] descodificarTodo3(int indice, int iNumDim){
		
		int[] valorClases = new int[iNumDim];
		for(int i=1;i<iNumDim;i++){
			valorClases[i-1]=indice/factorIndice3[i];
			indice=indice%factorIndice3[i];
		}
		valorClases[iNumDim-1]=indice;
		return valorClases;
		
	}

	/**
	 * @param 	indice		índice de la combinación de clases.
	 *
	 * @return 	el valor de cada dimensión codificado en el índice, según factorIndice2.
	 */
	public static double[] descodificarTodo(int indice){
		
		double[] valorClases = new double[NumDimensions];
		for(int i=1;i<NumDimensions;i++){
			valorClases[i-1]=indice/factorIndice2[i];
			indice=indice%factorIndice2[i];
		}
		valorClases[NumDimensions-1]=indice;
		return valorClases;
		
	}
	
	public static double[] evaluateModelOnceAndRecordPredictionJoint(
			Classifier classifier, Instance instance) throws Exception {

		double[] pred = new double[NumDimensions];
		double[] tempPred = new double[m_CardClasses];
		int m_NumClassCombinationAllDimensionsBis = 1;
		int iNumFeature = instance.numAttributes() - NumDimensions;

		// Place-value factors of each class dimension in the joint index.
		factorIndice2 = new int[NumDimensions];
		for (int i = NumDimensions-1; i >= 0; i -= 1) {				
			m_NumClassCombinationAllDimensionsBis *= arrNumClasses[i];
			factorIndice2[i] = m_NumClassCombinationAllDimensionsBis;
		}		

		if (bUseMOP)
		{
			tempPred = ((MultiBN_MOP)classifier).distributionForInstanceJoint(instance);
		} else
		{
			tempPred = ((NaiveBayesMulti)classifier).distributionForInstanceJoint(instance);
		}
		
		int iMaxPredIndex = 0;
		double dMaxPred = 0.0D;
		for (int j=0;j<tempPred.length; j++)
		{		
			if (dMaxPred<tempPred[j])
			{
				dMaxPred=tempPred[j];
				iMaxPredIndex=j;
			}
		}

		double[][] dist = new double[NumDimensions][];
		for (int iDim=0;iDim<NumDimensions;iDim++)
			dist[iDim ] = new double[arrNumClasses[iDim]];

		
		dJointBrierScore = 0.0D;

		double dCurrentObservedRight = 0.0D;
		for (int j =0;j<tempPred.length; j++)
		{
			pred = descodificarTodo(j);
			dCurrentObservedRight=0.D;
			for (int k=0;k<NumDimensions; k++) 
			{
				if (instance.value(iNumFeature+k)== pred[k])
					dCurrentObservedRight++;
	
				dist[k][(int)pred[k]]+=tempPred[j];
			}
			
			int kk = 0;
			dJointBrierScore += (NumDimensions-dCurrentObservedRight)*(tempPred[j]+kk++);
		}
		dJointBrierScore /= (double)NumDimensions;
		
		//Encontrar SOLO la combinacion de etiquetas con maxima probabilidad
		pred = descodificarTodo(iMaxPredIndex);

		// Record the marginal distribution of each dimension.
		for (int i = 0; i < NumDimensions; i++) {
			// Save visible distributions
			m_Predictions[i] = new NominalPrediction(
					instance.value(instance.numAttributes() - NumDimensions + i), dist[i], instance.weight());
		}
		arrProbabilitiesCartesianProduct = tempPred;
		

		return pred;
	}
	
	public static int getCardClases(){
		
        int m_cardTotalClases=1;
    	for (int i=NumDimensions-1;i>=0;i--)
		{		
			m_cardTotalClases*=arrNumClasses[(NumDimensions-(i+1))];
		}
		return m_cardTotalClases;
	}

	public static void updateFactorIndice(int iDim) {
		
        //rellenamos el factorIndice
        int m_cardClases = 1;
    	factorIndice = new int[NumDimensions];
        for (int i=0;i< NumDimensions;i++)
        {	
        	
        	if (i!=iDim){
        		factorIndice[i] = m_cardClases;
        		m_cardClases*=arrNumClasses[i];
        	}    
        }
        
	}

	
	/**
	 * @param	indice			índice de la combinación de clases del resto de dimensiones.
	 * @param	iDim			dimensión que se excluye.
	 * 
	 * @return	int[]		vector de dimensiones con el valor descodificado.
	 * 
	 * @brief Descodifica el índice en los valores de las demás dimensiones según factorIndice.
	 */
	public static int[] descodificar(int indice, int iDim){
		int[] valorClases = new int[NumDimensions];

        for (int i=NumDimensions-1;i>=0;i--)  
        {
        	if (i!=iDim){
        		valorClases[i] =indice/factorIndice[i]; 
        		indice=indice%factorIndice[i];
        	}
        }
		return valorClases;
	}
	
    public static void calculateArrNumClassDim(Instances train)
    {
    	//Calculate arrNumClasses
    	arrNumClasses = new int[NumDimensions];
        int iNumAtt = train.numAttributes()-NumDimensions;
        for (int i = 0; i < NumDimensions; i++)
        {
        	arrNumClasses[i] = train.attribute(iNumAtt + i).numValues();
        }
        
    }
    
    
    public static double[][] evaluateModel(Classifier classifier, Instances data) throws Exception {

    	double[][] predictions = new double[data.numInstances()][NumDimensions];
        m_PredictionsAll = new FastVector();

        // para cada instancia predictions[i] son las clases predichas de cada dimension
		double dTempBrierScore = 0.0D;
	    for (int i = 0; i < data.numInstances(); i++) {

			m_Predictions = new NominalPrediction[NumDimensions];

		
			if (bUseJoint)
			{
				predictions[i] = evaluateModelOnceAndRecordPredictionJoint(classifier, data.instance(i));
			} else
				predictions[i] = evaluateModelOnceAndRecordPrediction(classifier, data.instance(i));
    		
    		m_PredictionsAll.addElement(m_Predictions);
			dTempBrierScore += dJointBrierScore;
		}
		dJointBrierScore = dTempBrierScore/(double)data.numInstances();
		
        return predictions;
    }
	
	
    public static double[] calculateAccuracyFold(double[][] predictions, int iNumPredictions){
    	double[] PctCorrectAcc = new double[NumDimensions];
		for (int k = 0; k < NumDimensions; k++) {
			PctCorrectAcc[k] = 0.0;
		}
        NominalPrediction[] arrPredictions = new NominalPrediction[NumDimensions];
    	
        for (int i = 0; i < iNumPredictions; i++) {
        	arrPredictions = (NominalPrediction[])m_PredictionsAll.elementAt(i);

			for (int j = 0; j < NumDimensions; j++) {
				if (arrPredictions[j].actual() == arrPredictions[j].predicted()) {
					PctCorrectAcc[j]++;
				}
			}
		}

		for (int k = 0; k < NumDimensions; k++) {
			PctCorrectAcc[k] = PctCorrectAcc[k] * 100 / iNumPredictions;
		}
		return PctCorrectAcc;
   	
    }

    public static double[][] calculateAccuracyBrierScoreFold(double[][] predictions, int iNumPredictions){
    	double[][] PctCorrectAcc = new double[NumDimensions][2];
		
        NominalPrediction[] arrPredictions = new NominalPrediction[NumDimensions];
    	
        for (int i = 0; i < iNumPredictions; i++) {
        	arrPredictions = (NominalPrediction[])m_PredictionsAll.elementAt(i);

			for (int j = 0; j < NumDimensions; j++) {
				
				if (arrPredictions[j].actual() == arrPredictions[j].predicted()) {
					PctCorrectAcc[j][0]++;
				}
				double[] arrPredictionDistribution = arrPredictions[j].distribution();
			    
				//Brier score: suma de (prob. predicha - observada)^2 sobre las clases, dividida por 2N
				double dY = 0.0D;
				for (int iClass = 0; iClass < arrDimensionsStatsNumClassNumInstNoMissing[j][0]; iClass++)
				{
					if (arrPredictions[j].actual() == iClass)
						dY=1.0D;
					else
						dY=0.0D;
					PctCorrectAcc[j][1]+=Math.pow(Math.max(Double.MIN_VALUE,arrPredictionDistribution[iClass])-dY,2);
				}
			}
			
		}

		for (int k = 0; k < NumDimensions; k++) {
			PctCorrectAcc[k][0] = PctCorrectAcc[k][0] * 100 / iNumPredictions;
			PctCorrectAcc[k][1] = PctCorrectAcc[k][1]/ (2*iNumPredictions);
		}
		
		return PctCorrectAcc;
   	
    }
	
	public static double standardDeviation(double[] arrSamples, int iNumSamples)
	{
		double std=0.0D;
		double std1=0.0D;
		double std2=0.0D;
		
		for (int i=0;i<iNumSamples;i++)
		{
			std1+=arrSamples[i]*arrSamples[i];
			std2+=arrSamples[i];
		}
		std1*=(double)iNumSamples;
		std2*=std2;
		double denominator = (double)(iNumSamples * (iNumSamples - 1));
		std = Math.sqrt((std1 - std2) / denominator);
		return std;
	}

    //Cut-points at the midpoints between consecutive increasing values of an attribute.
    //The count is kept in iNumCutPoints.
    protected static double [] cutPointsForSubset(Instances instances, int attIndex, int first, int lastPlusOne) {

		int numInstances = instances.numInstances();
		double[] temp = null;
		temp = new double[numInstances];

		for (int iActualIns = 0; iActualIns < numInstances - 1; iActualIns++) {

			//We've a cutPoint in two consecutive instances
			//over the specified attribute.
			if (instances.instance(iActualIns).value(attIndex) < instances.instance(iActualIns + 1).value(attIndex)) {

				double currentCutPoint = (instances.instance(iActualIns).value(attIndex)
					+ instances.instance(iActualIns + 1).value(attIndex)) / 2.0D;

				temp[iNumCutPoints] = currentCutPoint;
				iNumCutPoints++;
			}

		}

		//copiar el resultado
		double[] arrCutPoints = new double[iNumCutPoints];
		for (int k = 0; k < iNumCutPoints; k++)
			arrCutPoints[k] = temp[k];
		
		return arrCutPoints;
	}

}
