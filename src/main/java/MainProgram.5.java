import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Random;

import weka.attributeSelection.AttributeSelection;
import weka.attributeSelection.BestFirst;
import weka.attributeSelection.CfsSubsetEval;
import weka.classifiers.meta.AttributeSelectedClassifier;
import weka.core.Instances;
import weka.core.converters.CSVLoader;

public class MainProgram {

    //0 ---------- Variables Globales ---------- 0//
    //Variable modificable. Define la verbosidad del programa (se muestra información)
    static boolean vflag;
    static boolean bGenerateArtificialDB;
    
    
      
    
    //1A ---------- Uni-Dimensional TAN ---------- A1//
    private static void EvaluateUniDimensionalTAN(String sFuenteDatos)
    {
        try
        {
            //Creacion del fichero donde se vuelcan los resultados
            String sFichero = "TANunidimensional.txt";
            File fichero = new File(sFichero);
            if(fichero.exists()) fichero.delete();
            BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));
        	
               
            //Lectura de los datos de entrenamiento
            CSVLoader csvRead = new CSVLoader();
            File fCargar = new File(sFuenteDatos);
            csvRead.setFile(fCargar);
            Instances dataSet = csvRead.getDataSet();
           
            //Usaremos 3 clases (los tres ultimos atributos)
            for (int i=0; i<3; i++)
            {
                //Independientemente de la etiqueta, y para poder obtener la clase de manera independiente, la puesta a punto se hara sobre este index
                dataSet.setClassIndex(dataSet.numAttributes() - 1 - i);

                if (!bGenerateArtificialDB) bw.write("Results class " + dataSet.classAttribute() + ":\n");

                //Aplicacion de Weka
                AttributeSelectedClassifier classifier = new AttributeSelectedClassifier();
                AttributeSelection filter = new AttributeSelection();
                CfsSubsetEval eval = new CfsSubsetEval();
                BestFirst search = new BestFirst();

                //-------- TAN Uni-Dimensional ---------
                classifier.setClassifier(getTAN());
                classifier.setEvaluator(eval);
                classifier.setSearch(search);
                EvaluationBrier evaluation = new EvaluationBrier(dataSet);
                evaluation.crossValidateModel(classifier, dataSet, 10, new Random(1));
                if(vflag) System.out.println(evaluation.toSummaryString());
                //Si se ha elegido generar la base de datos artificial no se escriben resultados del clasificador
                if (!bGenerateArtificialDB) bw.write(evaluation.toSummaryString());
                
                //separadores
                if (!bGenerateArtificialDB) bw.write("\n\n\n");
            }
        		
            //Se cierra el fichero
            if (!bGenerateArtificialDB) bw.close();
        }
        catch(Exception ex)
        {
            if(vflag) System.out.println("Exception: " + ex.getCause() + ex.getStackTrace() + ex.getMessage());
        }
    }
    //Fin 1A ---------- Uni-Dimensional TAN ---------- Fin 1A//
    
    //2A ---------- Multi-Dimensional TAN ---------- 2A//
    private static void EvaluateMultiDimensionalTAN(String sFuenteDatos)
    {
        try
        {
            //Creacion del fichero donde se vuelcan los resultados
            String sFichero = "TANmultidimensional.txt";
            File fichero = new File(sFichero);
            if(fichero.exists()) fichero.delete();
            BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));
        	
               
            //Lectura de los datos de entrenamiento
            CSVLoader csvRead = new CSVLoader();
            File fCargar = new File(sFuenteDatos);
            csvRead.setFile(fCargar);
            Instances dataSet = csvRead.getDataSet();
           
            //Usaremos 3 clases (los tres ultimos atributos)
            for (int i=0; i<3; i++)
            {
                //Independientemente de la etiqueta, y para poder obtener la clase de manera independiente, la puesta a punto se hara sobre este index
                dataSet.setClassIndex(dataSet.numAttributes() - 1 - i);

                if (!bGenerateArtificialDB) bw.write("Results class " + dataSet.classAttribute() + ":\n");

                //Aplicacion de Weka
                AttributeSelectedClassifier classifier = new AttributeSelectedClassifier();
                AttributeSelection filter = new AttributeSelection();
                CfsSubsetEval eval = new CfsSubsetEval();
                BestFirst search = new BestFirst();

                //-------- TAN Multi-Dimensional ---------
                classifier.setClassifier(getMultiTAN());
                classifier.setEvaluator(eval);
                classifier.setSearch(search);
                EvaluationBrier evaluation = new EvaluationBrier(dataSet);
                evaluation.crossValidateModel(classifier, dataSet, 10, new Random(1));
                if(vflag) System.out.println(evaluation.toSummaryString());
                //Si se ha elegido generar la base de datos artificial no se escriben resultados del clasificador
                if (!bGenerateArtificialDB) bw.write(evaluation.toSummaryString());
                
                //separadores
                if (!bGenerateArtificialDB) bw.write("\n\n\n");
            }
        		
            //Se cierra el fichero
            if (!bGenerateArtificialDB) bw.close();
        }
        catch(Exception ex)
        {
            if(vflag) System.out.println("Exception: " + ex.getCause() + ex.getStackTrace() + ex.getMessage());
        }

    }
}
